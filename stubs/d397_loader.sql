-- Stand-in for the receiving database's d397_loader, written for this project from DbAccessImpl's
-- calls: not the original. One plain table per tag; each function answers a text (rez) and a code
-- (cod, 0 when it did its work). The rows of a declaration are linked through the sequences'
-- currval in the session, so one connection loads one declaration at a time.
create schema d397_loader;

create table d397_loader.d397 (
    id serial primary key,
    an varchar, luna varchar, totalPlata_A varchar, d_rec varchar, den varchar, cif varchar,
    adresa varchar, telefon varchar, fax varchar, email_L varchar, denR varchar, cifR varchar,
    adresaR varchar, telefonR varchar, faxR varchar, emailR varchar, numeIntocmit varchar,
    functiaIntocmit varchar,
    cod integer
);

create table d397_loader.informatii_op (
    id serial primary key,
    d397_id integer not null references d397_loader.d397,
    denO varchar, cifO varchar, data_accept varchar, data_elim varchar, val_curse varchar,
    val_incasari varchar
);

create table d397_loader.informatii_auto (
    id serial primary key,
    d397_id integer not null references d397_loader.d397,
    den_O varchar, cif_O varchar, data_accept varchar, data_elim varchar
);

create table d397_loader.auto (
    id serial primary key,
    informatii_auto_id integer not null references d397_loader.informatii_auto,
    nr_auto varchar, data_acceptA varchar, data_elimA varchar, nr_km varchar, durata varchar,
    venituri varchar, sume_n varchar, nume varchar, cnp varchar, data_accept_CA varchar,
    statut varchar, data_elim_CA varchar
);

create function d397_loader.insert_D397(out rez varchar, out cod integer,
    p_an varchar, p_luna varchar, p_totalPlata_A varchar, p_d_rec varchar, p_den varchar,
    p_cif varchar, p_adresa varchar, p_telefon varchar, p_fax varchar, p_email_L varchar,
    p_denR varchar, p_cifR varchar, p_adresaR varchar, p_telefonR varchar, p_faxR varchar,
    p_emailR varchar, p_numeIntocmit varchar, p_functiaIntocmit varchar) as $$
begin
    insert into d397_loader.d397 (an, luna, totalPlata_A, d_rec, den, cif, adresa, telefon, fax,
        email_L, denR, cifR, adresaR, telefonR, faxR, emailR, numeIntocmit, functiaIntocmit)
    values (p_an, p_luna, p_totalPlata_A, p_d_rec, p_den, p_cif, p_adresa, p_telefon, p_fax,
        p_email_L, p_denR, p_cifR, p_adresaR, p_telefonR, p_faxR, p_emailR, p_numeIntocmit,
        p_functiaIntocmit);
    rez := 'D397 inregistrat';
    cod := 0;
end $$ language plpgsql;

create function d397_loader.insert_Informatii_op(out rez varchar, out cod integer,
    p_denO varchar, p_cifO varchar, p_data_accept varchar, p_data_elim varchar,
    p_val_curse varchar, p_val_incasari varchar) as $$
begin
    insert into d397_loader.informatii_op (d397_id, denO, cifO, data_accept, data_elim, val_curse,
        val_incasari)
    values (currval('d397_loader.d397_id_seq'), p_denO, p_cifO, p_data_accept, p_data_elim,
        p_val_curse, p_val_incasari);
    rez := 'Informatii_op inregistrat';
    cod := 0;
end $$ language plpgsql;

create function d397_loader.insert_Informatii_auto(out rez varchar, out cod integer,
    p_den_O varchar, p_cif_O varchar, p_data_accept varchar, p_data_elim varchar) as $$
begin
    insert into d397_loader.informatii_auto (d397_id, den_O, cif_O, data_accept, data_elim)
    values (currval('d397_loader.d397_id_seq'), p_den_O, p_cif_O, p_data_accept, p_data_elim);
    rez := 'Informatii_auto inregistrat';
    cod := 0;
end $$ language plpgsql;

create function d397_loader.insert_Auto(out rez varchar, out cod integer,
    p_nr_auto varchar, p_data_acceptA varchar, p_data_elimA varchar, p_nr_km varchar,
    p_durata varchar, p_venituri varchar, p_sume_n varchar, p_nume varchar, p_cnp varchar,
    p_data_accept_CA varchar, p_statut varchar, p_data_elim_CA varchar) as $$
begin
    insert into d397_loader.auto (informatii_auto_id, nr_auto, data_acceptA, data_elimA, nr_km,
        durata, venituri, sume_n, nume, cnp, data_accept_CA, statut, data_elim_CA)
    values (currval('d397_loader.informatii_auto_id_seq'), p_nr_auto, p_data_acceptA, p_data_elimA,
        p_nr_km, p_durata, p_venituri, p_sume_n, p_nume, p_cnp, p_data_accept_CA, p_statut,
        p_data_elim_CA);
    rez := 'Auto inregistrat';
    cod := 0;
end $$ language plpgsql;

create function d397_loader.end_declaratie(out rez varchar, out cod integer, p_cod integer) as $$
begin
    update d397_loader.d397 set cod = p_cod where id = currval('d397_loader.d397_id_seq');
    rez := 'declaratie finalizata';
    cod := 0;
end $$ language plpgsql;
